// Stand-in for the app's servers: placeholder Weex bundle of the page "orderGrabbing".
module.exports = {"type": "div", "page": "orderGrabbing"};
