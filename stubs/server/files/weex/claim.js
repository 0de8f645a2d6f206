// Stand-in for the app's servers: placeholder Weex bundle of the page "claim".
module.exports = {"type": "div", "page": "claim"};
