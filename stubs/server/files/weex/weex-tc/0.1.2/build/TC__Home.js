// Stand-in for the app's servers: placeholder Weex bundle of the sample home page that IndexActivity opens.
module.exports = {"type": "div", "page": "TC__Home"};
