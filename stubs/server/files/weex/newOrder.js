// Stand-in for the app's servers: placeholder Weex bundle of the page "newOrder".
module.exports = {"type": "div", "page": "newOrder"};
