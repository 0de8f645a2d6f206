// Stand-in for the app's servers: placeholder Weex bundle of the page "storeSetting".
module.exports = {"type": "div", "page": "storeSetting"};
