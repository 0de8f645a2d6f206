// Stand-in for the app's servers: placeholder Weex bundle of the page "onlineBilling".
module.exports = {"type": "div", "page": "onlineBilling"};
