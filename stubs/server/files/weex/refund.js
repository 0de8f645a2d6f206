// Stand-in for the app's servers: placeholder Weex bundle of the page "refund".
module.exports = {"type": "div", "page": "refund"};
