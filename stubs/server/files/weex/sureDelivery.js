// Stand-in for the app's servers: placeholder Weex bundle of the page "sureDelivery".
module.exports = {"type": "div", "page": "sureDelivery"};
