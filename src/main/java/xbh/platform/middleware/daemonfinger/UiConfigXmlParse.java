/*
 * Reads a device UI config XML file and extracts two lists of package names: one from UiNode
 * elements marked DeamonApp and one from those marked AutoStartApp. uiConfigParse finds the file
 * through a system property and parses it with DOM with external entities turned off. It then
 * hands every UiNode to both list parsers, which clear and refill the static bean lists. The
 * getters copy out just the names in document order, so uiConfigParse must run first, and the
 * results reflect only the most recent parse that got past opening and parsing the file.
 */
package xbh.platform.middleware.daemonfinger;

import android.content.Context;
import android.os.SystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UiConfigXmlParse {
    private static ArrayList<DaemonApkBean> mDeamonApkList = new ArrayList<>();
    private static ArrayList<AutoStartApkBean> mAutoStartApkList = new ArrayList<>();

    public static boolean uiConfigParse(Context mContext) {
        boolean mSuccess = true;

        // The file path comes from the persist.product.uiconfigPath property and falls back to the
        // built-in default path when the property is unset.
        File xmlFile = new File(SystemProperties.get("persist.product.uiconfigPath", "/atv/etc/uiconfig.xml"));
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(xmlFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the file could not be opened, parsing is skipped and true is still returned, leaving
        // any lists from an earlier parse in place.
        if (inputStream != null) {
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            // 不解析外部实体
            try {
                // Turning off external general and parameter entities keeps the parser from
                // loading content those entities reference. If the parser rejects a feature, the
                // exception is only logged and parsing continues.
                domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
            Document dom = null;
            try {
                dom = domFactory.newDocumentBuilder().parse(inputStream);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Any parse failure leaves dom null and returns false before the lists are touched.
            if (dom == null)
                return false;

            Element root = dom.getDocumentElement();
            // getElementsByTagName searches all descendants, so UiNode elements nested at any
            // depth are included, in document order.
            NodeList listItems = root.getElementsByTagName("UiNode");

            parseDeamonApkList(listItems);
            parseAutoStartApkList(listItems);
        }
        return mSuccess;
    }

    private static void parseDeamonApkList(NodeList firstNodeList) {
        mDeamonApkList.clear();
        for (int i = 0; i < firstNodeList.getLength(); i++) {
            Element uiNode = (Element) firstNodeList.item(i);
            // Only UiNode elements whose attri attribute is exactly DeamonApp contribute; any
            // other value is skipped.
            if (uiNode.getAttribute("attri").equals("DeamonApp")) {
                NodeList secondNodeList = uiNode.getElementsByTagName("Item");
                for (int j = 0; j < secondNodeList.getLength(); j++) {
                    if (secondNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                        DaemonApkBean deamonApkBean = new DaemonApkBean();
                        Element sourceItem = (Element) secondNodeList.item(j);
                        // Integer.parseInt throws NumberFormatException for a missing or
                        // non-numeric order attribute. Nothing here catches it, so one bad Item
                        // aborts the whole parse and leaves the list partly filled.
                        deamonApkBean.setOrder(Integer.parseInt(sourceItem.getAttribute("order")));
                        NodeList thirdNodeList = sourceItem.getChildNodes();
                        for (int k = 0; k < thirdNodeList.getLength(); k++) {
                            if (thirdNodeList.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                Element child = (Element) thirdNodeList.item(k);
                                if (child.getNodeName().equals("name")) {
                                    // The name is the text of the element's first child, so
                                    // <name>pkg</name> gives pkg. If an Item has several name
                                    // children, the last one wins. An empty name element has no
                                    // first child, and reading it throws NullPointerException.
                                    deamonApkBean.setName(child.getFirstChild().getNodeValue());
                                }
                            }
                        }
                        // Items are appended in document order. The order value is stored, but
                        // nothing here sorts by it.
                        mDeamonApkList.add(deamonApkBean);
                    }
                }
            }
        }
    }

    /**
     * Builds a new list on every call, so callers can change the result without affecting the
     * parsed beans; for example, two DeamonApp items named a then b give [a, b].
     */
    public static ArrayList<String> getDeamonApkList() {
        ArrayList<String> mApkName = new ArrayList<>();
        if (mDeamonApkList.size() > 0) {
            for (DaemonApkBean apkBean : mDeamonApkList) {
                mApkName.add(apkBean.getName());
            }
        }
        return mApkName;
    }

    private static void parseAutoStartApkList(NodeList firstNodeList) {
        mAutoStartApkList.clear();
        for (int i = 0; i < firstNodeList.getLength(); i++) {
            Element uiNode = (Element) firstNodeList.item(i);
            // Mirrors parseDeamonApkList, but selects UiNode elements whose attri is AutoStartApp;
            // the order and name rules and the failure cases are the same.
            if (uiNode.getAttribute("attri").equals("AutoStartApp")) {
                NodeList secondNodeList = uiNode.getElementsByTagName("Item");
                for (int j = 0; j < secondNodeList.getLength(); j++) {
                    if (secondNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                        AutoStartApkBean autoStartApkBean = new AutoStartApkBean();
                        Element sourceItem = (Element) secondNodeList.item(j);
                        autoStartApkBean.setOrder(Integer.parseInt(sourceItem.getAttribute("order")));
                        NodeList thirdNodeList = sourceItem.getChildNodes();
                        for (int k = 0; k < thirdNodeList.getLength(); k++) {
                            if (thirdNodeList.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                Element child = (Element) thirdNodeList.item(k);
                                if (child.getNodeName().equals("name")) {
                                    autoStartApkBean.setName(child.getFirstChild().getNodeValue());
                                }
                            }
                        }
                        mAutoStartApkList.add(autoStartApkBean);
                    }
                }
            }
        }
    }

    /**
     * Like getDeamonApkList, returns a fresh copy of the auto-start names in document order, or an
     * empty list when nothing was parsed.
     */
    public static ArrayList<String> getAutoStartApkList() {
        ArrayList<String> mApkName = new ArrayList<>();
        if (mAutoStartApkList.size() > 0) {
            for (AutoStartApkBean apkBean : mAutoStartApkList) {
                mApkName.add(apkBean.getName());
            }
        }
        return mApkName;
    }


}
