// Stand-in for the app's servers: placeholder Weex bundle of the page "appRegOrderSet".
module.exports = {"type": "div", "page": "appRegOrderSet"};
