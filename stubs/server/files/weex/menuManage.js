// Stand-in for the app's servers: placeholder Weex bundle of the page "menuManage".
module.exports = {"type": "div", "page": "menuManage"};
