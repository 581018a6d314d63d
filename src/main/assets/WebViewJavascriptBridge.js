// The page's side of the JavaScript bridge (BridgeWebView), run in the page when it asks for it by
// loading ddjsscheme://__bridge_loaded__. Calls to native handlers wait in a queue; the page tells
// the app with ddjsscheme://__QUEUE_MESSAGE__/, and the app fetches the queue, which comes back as
// ddjsscheme://return/_fetchQueue/<messages as JSON>. Messages from the app arrive through
// _handleMessageFromNative. A message: {handlerName, data, callbackId} or {responseId, responseData}.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var SCHEME = 'ddjsscheme://';
    var sendQueue = [];
    var handlers = {};
    var callbacks = {};
    var uniqueId = 1;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function load(url) {
        frame.src = url;
    }

    function registerHandler(name, handler) {
        handlers[name] = handler;
    }

    function callHandler(name, data, callback) {
        var message = {handlerName: name, data: typeof data === 'string' ? data : JSON.stringify(data)};
        if (callback) {
            var id = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[id] = callback;
            message.callbackId = id;
        }
        sendQueue.push(message);
        load(SCHEME + '__QUEUE_MESSAGE__/');
    }

    function _fetchQueue() {
        var messages = JSON.stringify(sendQueue);
        sendQueue = [];
        load(SCHEME + 'return/_fetchQueue/' + encodeURIComponent(messages));
    }

    function _handleMessageFromNative(json) {
        var message = JSON.parse(json);
        setTimeout(function () {
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                if (callback) {
                    delete callbacks[message.responseId];
                    callback(message.responseData);
                }
                return;
            }
            var respond = function (responseData) {
                if (message.callbackId) {
                    sendQueue.push({responseId: message.callbackId,
                        responseData: typeof responseData === 'string' ? responseData : JSON.stringify(responseData)});
                    load(SCHEME + '__QUEUE_MESSAGE__/');
                }
            };
            var handler = handlers[message.handlerName];
            if (handler) {
                handler(message.data, respond);
            }
        });
    }

    window.WebViewJavascriptBridge = {
        registerHandler: registerHandler,
        callHandler: callHandler,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };

    var waiting = window.WVJBCallbacks || [];
    delete window.WVJBCallbacks;
    for (var i = 0; i < waiting.length; i++) {
        waiting[i](window.WebViewJavascriptBridge);
    }
    var ready = document.createEvent('Events');
    ready.initEvent('WebViewJavascriptBridgeReady');
    ready.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(ready);
})();
