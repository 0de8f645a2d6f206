// Stand-in for the app's servers: placeholder Weex bundle of the page "biker-location".
module.exports = {"type": "div", "page": "biker-location"};
