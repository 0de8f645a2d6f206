// Stand-in for the app's servers: placeholder Weex bundle of the page "dadaBind".
module.exports = {"type": "div", "page": "dadaBind"};
