// Stand-in for the app's servers: placeholder Weex bundle of the page "dinnerDetail".
module.exports = {"type": "div", "page": "dinnerDetail"};
