// Stand-in for the app's servers: placeholder Weex bundle of the page "deliverySet".
module.exports = {"type": "div", "page": "deliverySet"};
