// Stand-in for the app's servers: placeholder Weex bundle of the page "accountList".
module.exports = {"type": "div", "page": "accountList"};
