package com.youzan.androidsdk.model.action;

/**
 * An action that the buyer may take on an order: a named one (cancel_order, confirm_receive,
 * delay_confirm_receive) or a page to open (goto_webview, at its parameter's URL).
 */
public class ServerActionModel {

    /**
     * Gson fills these fields by name, so renaming one changes the JSON key it reads.
     */
    private String actionName;
    private String actionType;
    private String toolTitle;
    private Parameter parameter;

    public static class Parameter {
        private String detailUrl;

        public String getDetailUrl() {
            return detailUrl;
        }
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionType() {
        return actionType;
    }

    public String getToolTitle() {
        return toolTitle;
    }

    public Parameter getParameter() {
        return parameter;
    }
}
