// Stand-in for the app's servers: placeholder Weex bundle of the page "appRegExpressAuth".
module.exports = {"type": "div", "page": "appRegExpressAuth"};
