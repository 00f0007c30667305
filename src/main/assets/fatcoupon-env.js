// Page side of the coupon applier: runs a store connector step and reports it to the app's
// "androidHandler" (coupon_applier/WebInterface.kt).
window.Fatcoupon = window.Fatcoupon || {};

// Runs fn(args...) (a value, a result or a promise) and hands the JSON result, or {error}, to
// androidHandler.callback under callbackId.
window.Fatcoupon.runAndCallback = function (callbackId, fn) {
  var args = Array.prototype.slice.call(arguments, 2);
  Promise.resolve()
    .then(function () {
      return typeof fn === "function" ? fn.apply(null, args) : fn;
    })
    .then(function (result) {
      androidHandler.callback(callbackId, JSON.stringify(result === undefined ? null : result));
    }, function (e) {
      androidHandler.callback(callbackId, JSON.stringify({
        error: {
          name: String((e && e.name) || "Error"),
          message: String((e && e.message) || e),
          stack: String((e && e.stack) || "")
        }
      }));
    });
};

// A connector registers itself here: { pages: [url regexp...], metadata: {timeouts...},
// collectAndClearAppliedCoupons, getCartTotal, beforeApplyingCoupon, applyCoupon(code),
// afterApplyingCoupon }. The index of the first page matching this URL (or null) goes to
// androidHandler.pageChanged.
window.Fatcoupon.registerStoreConnector = function (connector) {
  window.Fatcoupon.StoreConnector = connector;
  var index = -1;
  (connector.pages || []).forEach(function (pattern, i) {
    if (index < 0 && new RegExp(pattern).test(location.href)) index = i;
  });
  androidHandler.pageChanged(index < 0 ? null : String(index));
};
