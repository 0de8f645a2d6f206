// Stand-in for the app's servers: placeholder Weex bundle of the page "scanNing".
module.exports = {"type": "div", "page": "scanNing"};
