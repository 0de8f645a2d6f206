// Stand-in for the app's servers: placeholder Weex bundle of the page "showMoreStore".
module.exports = {"type": "div", "page": "showMoreStore"};
