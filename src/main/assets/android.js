// The WebView API of generated apps: copied into every app's assets and included by pages of a
// WebView whose "includeApi" is set. The app's activity is the "activity" interface of the page.
var android = (function () {
    var listeners = {};
    return {
        activity: window.activity,
        // Calls fn(detail) for each event the app fires under name (JSActivity.fireEvent).
        on: function (name, fn) {
            if (!listeners[name]) {
                listeners[name] = [];
                window.addEventListener(name, function (e) {
                    listeners[name].forEach(function (f) { f(e.detail); });
                });
            }
            listeners[name].push(fn);
        },
        off: function (name, fn) {
            var list = listeners[name] || [];
            var i = list.indexOf(fn);
            if (i >= 0) list.splice(i, 1);
        }
    };
})();
