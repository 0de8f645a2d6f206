// Stand-in for the app's servers: placeholder Weex bundle of the page "chooseBusiness".
module.exports = {"type": "div", "page": "chooseBusiness"};
