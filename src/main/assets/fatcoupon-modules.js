// Helpers a store connector uses on the page (window.Fatcoupon.modules).
window.Fatcoupon.modules = {
  // The number in a price text such as "$1,234.50", 0 when there is none.
  parsePrice: function (text) {
    var n = parseFloat(String(text).replace(/[^0-9.\-]/g, ""));
    return isNaN(n) ? 0 : n;
  },
  // Types value into an input as a user would, so the page's own listeners see it.
  setInputValue: function (input, value) {
    input.value = value;
    input.dispatchEvent(new Event("input", { bubbles: true }));
    input.dispatchEvent(new Event("change", { bubbles: true }));
  }
};
