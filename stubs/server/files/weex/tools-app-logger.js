// Stand-in for the app's servers: placeholder Weex bundle of the page "tools-app-logger".
module.exports = {"type": "div", "page": "tools-app-logger"};
