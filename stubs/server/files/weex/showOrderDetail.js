// Stand-in for the app's servers: placeholder Weex bundle of the page "showOrderDetail".
module.exports = {"type": "div", "page": "showOrderDetail"};
