(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    var callbacks = {};
    var counter = 0;

    function callHandler(handlerName, data, responseCallback) {
        if (typeof data === 'function') {
            responseCallback = data;
            data = null;
        }
        var callbackId = null;
        if (responseCallback) {
            callbackId = 'js_cb_' + (++counter);
            callbacks[callbackId] = responseCallback;
        }
        if (data !== null && data !== undefined && typeof data !== 'string') {
            data = JSON.stringify(data);
        }
        window._WebViewJavascriptBridge.handleMessageFromJs(data || null, callbackId, handlerName);
    }

    function registerHandler(handlerName, handler) {
        handlers[handlerName] = handler;
    }

    function _handleMessageFromJava(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
                delete callbacks[message.responseId];
            }
            return;
        }
        var handler = handlers[message.handlerName];
        if (!handler) {
            return;
        }
        var responseCallback = null;
        if (message.callbackId) {
            var callbackId = message.callbackId;
            responseCallback = function (responseData) {
                window._WebViewJavascriptBridge.handleResponseFromJs(callbackId,
                        typeof responseData === 'string' ? responseData : JSON.stringify(responseData));
            };
        }
        handler(message.data, responseCallback);
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        _handleMessageFromJava: _handleMessageFromJava
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    event.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(event);
})();
