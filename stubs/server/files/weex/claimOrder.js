// Stand-in for the app's servers: placeholder Weex bundle of the page "claimOrder".
module.exports = {"type": "div", "page": "claimOrder"};
