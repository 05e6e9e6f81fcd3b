package com.talrarex.middleware.inputsource;

/**
 * One Item of the source node of uiconfig.xml, as UiConfigXmlParse reads it: its order, name (ATV, HDMI1...),
 * whether it shows, and the customer's name and id ("null" for none).
 */
public class SourceBean {
    private int order;
    private String name;
    private boolean show;
    private String cusName;
    private String cusId;

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }
}
