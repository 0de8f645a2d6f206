// Stand-in for the app's servers: placeholder Weex bundle of the page "appRegPrintSet".
module.exports = {"type": "div", "page": "appRegPrintSet"};
