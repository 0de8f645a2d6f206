// Stand-in for the app's servers: placeholder Weex bundle of the page "default".
module.exports = {"type": "div", "page": "default"};
