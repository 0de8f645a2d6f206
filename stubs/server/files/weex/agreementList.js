// Stand-in for the app's servers: placeholder Weex bundle of the page "agreementList".
module.exports = {"type": "div", "page": "agreementList"};
