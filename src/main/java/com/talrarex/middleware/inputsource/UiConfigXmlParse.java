/*
 * Loads the input-source list from an XML config file and turns it into source ID lists and
 * Sources objects. uiConfigParse reads the file named by a system property, and parseSourceList
 * refills the shared static sourceList with the visible Item entries of every UiNode whose attri
 * is source. getSourceIdList and getSources then read that list, so they reflect only the latest
 * successful parse and return empty results before one. Both map each known source name to a fixed
 * default ID unless the entry's cusid text gives its own number.
 */
package com.talrarex.middleware.inputsource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import android.os.SystemProperties;

import com.talrarex.middleware.R;

public class UiConfigXmlParse {
    /**
     * Shared by all the static methods; parseSourceList clears and refills it, and
     * getSourceInfoList hands out this same list, so a caller's changes are seen by
     * getSourceIdList and getSources.
     */
    private static ArrayList<SourceBean> sourceList = new ArrayList<>();

    /**
     * Returns false only when the file opened but could not be parsed into a document; a missing
     * file still returns true and leaves sourceList as it was. A bad order value or an empty child
     * element throws out of this method, because parseSourceList runs outside the try blocks.
     */
    public static boolean uiConfigParse() {
        InputStream inputStream = null;
        File file = new File(SystemProperties.get("persist.product.uiconfigPath", "/atv/etc/uiconfig.xml"));
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // A missing file is only logged; inputStream stays null and the whole parse block
            // below is skipped.
            e.printStackTrace();
        }
        if (inputStream != null) {
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder domBuilder = null;
            Document dom = null;
            try {
                domBuilder = domFactory.newDocumentBuilder();
                dom = domBuilder.parse(inputStream);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any other failure, such as an IOException while reading, also leaves dom null
                // and leads to the false return.
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not parsing succeeded, before the result is
                // checked.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (dom == null) {
                return false;
            }
            Element root = dom.getDocumentElement();
            // getElementsByTagName searches all descendants, so UiNode elements at any depth are
            // found, in document order.
            NodeList listItems = root.getElementsByTagName("UiNode");
            parseSourceList(listItems);
        }
        return true;
    }

    /**
     * The clear runs first, so a parse whose UiNodes hold no source entries leaves the list empty
     * rather than keeping old entries.
     */
    private static void parseSourceList(NodeList firstNodeList) {
        sourceList.clear();
        for (int i = 0; i < firstNodeList.getLength(); i++) {
            Element uiNode = (Element) firstNodeList.item(i);
            // Only UiNode elements whose attri is exactly source are read; a missing attribute
            // reads as an empty string and is skipped.
            if (uiNode.getAttribute("attri").equals("source")) {
                // Item elements are again collected at any depth under this UiNode, so nested
                // Items count too.
                NodeList secondNodeList = uiNode.getElementsByTagName("Item");
                for (int j = 0; j < secondNodeList.getLength(); j++) {
                    if (secondNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                        SourceBean source = new SourceBean();
                        Element sourceItem = (Element)secondNodeList.item(j);
                        // order must be a decimal integer; a missing attribute gives an empty
                        // string, parseInt throws NumberFormatException and the whole parse ends.
                        // The value is stored, but sourceList keeps document order, not this
                        // order.
                        source.setOrder(Integer.parseInt(sourceItem.getAttribute("order")));
                        // Only direct children are read here, unlike the two searches above; child
                        // elements with other names are ignored.
                        NodeList thirdNodeList = sourceItem.getChildNodes();
                        for (int k = 0; k < thirdNodeList.getLength(); k++) {
                            if(thirdNodeList.item(k).getNodeType() ==  Node.ELEMENT_NODE) {
                                Element child = (Element)thirdNodeList.item(k);
                                if (child.getNodeName().equals("name")) {
                                    // Each recognised child must hold text: an empty element has
                                    // no first child, so getFirstChild returns null and the call
                                    // throws. Surrounding whitespace is kept, so a name holding "
                                    // ATV " with spaces will not match ATV later.
                                    source.setName(child.getFirstChild().getNodeValue());
                                } else if (child.getNodeName().equals("show")) {
                                    // Only the exact text true marks the entry visible; True, TRUE
                                    // or yes all hide it.
                                    if (child.getFirstChild().getNodeValue().equals("true"))
                                        source.setShow(true);

                                    else
                                        source.setShow(false);
                                } else if (child.getNodeName().equals("cusname")) {
                                    source.setCusName(child.getFirstChild().getNodeValue());
                                } else if (child.getNodeName().equals("cusid")) {
                                    // cusid is kept as text; the literal string null is what later
                                    // selects the default ID.
                                    source.setCusId(child.getFirstChild().getNodeValue());
                                }
                            }
                        }
                        // Hidden entries are dropped here, so sourceList holds only visible ones;
                        // a repeated child name overwrites the earlier value before this check.
                        if (source.isShow()) {
                            sourceList.add(source);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy; it is cleared and refilled on each successful parse.
     */
    public static ArrayList<SourceBean> getSourceInfoList() {
        return sourceList;
    }

    /**
     * Walks sourceList in order and adds one ID per entry with a known name; unknown names add
     * nothing, so the result can be shorter than the list. The text null in cusid picks the fixed
     * default, and any other text must parse as an integer or NumberFormatException is thrown.
     * Example: HDMI2 with cusid null gives 11, HDMI2 with cusid 23 gives 23, and an entry named
     * USB is skipped.
     */
    public static ArrayList<Integer> getSourceIdList() {
        ArrayList<Integer> sourceId = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++){
            if (sourceList.get(i).isShow()) {
                // The name checks are separate ifs, but the names are distinct, so each entry
                // matches at most one of them.
                if (sourceList.get(i).getName().equals("ATV")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(0);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
                if (sourceList.get(i).getName().equals("DTV")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(2);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
                // These default IDs match the ones getSources assigns for the same names, so the
                // two views agree; changing one table means changing the other to keep them in
                // step.
                if (sourceList.get(i).getName().equals("VGA1")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(6);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
                if (sourceList.get(i).getName().equals("VGA2")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(7);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
                if (sourceList.get(i).getName().equals("OPS")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(14);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
                if (sourceList.get(i).getName().equals("FRONT")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(13);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
                if (sourceList.get(i).getName().equals("HDMI1")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(10);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
                if (sourceList.get(i).getName().equals("HDMI2")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(11);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
                if (sourceList.get(i).getName().equals("HDMI3")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(12);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
                if (sourceList.get(i).getName().equals("DP")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(15);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
                if (sourceList.get(i).getName().equals("AV")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(3);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
                if (sourceList.get(i).getName().equals("YPBPR")) {
                    if (sourceList.get(i).getCusId().equals("null"))
                        sourceId.add(8);
                    else
                        sourceId.add(Integer.parseInt(sourceList.get(i).getCusId()));
                }
            }
        }
        return sourceId;
    }

    /**
     * Builds a Sources object with one Source per visible entry of a known name, pairing each ID
     * with a string resource for its label; the ID follows the same cusid rule and default table
     * as getSourceIdList.
     */
    public static Sources getSources() {
        Sources sources = new Sources();
        ArrayList<Sources.Source> list = new ArrayList<>();
        // An empty sourceList yields a Sources holding an empty list.
        if (sourceList != null) {
            for (SourceBean sourceBean : sourceList) {
                Sources.Source source;
                if (sourceBean.isShow()) {
                    // Names are compared exactly and case-sensitively; an unknown name, such as
                    // hdmi1, falls through every branch and adds no Source.
                    if (sourceBean.getName().equals("ATV")) {
                        source = new Sources.Source();
                        // index is the list size before adding, so indices run 0, 1, 2 over the
                        // Sources actually added: with ATV, an unknown USB entry and HDMI1 in that
                        // order, ATV gets 0 and HDMI1 gets 1.
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 0;
                            // The label resource is the same whether or not cusid overrides the
                            // ID; only sourceID changes.
                            source.sourceName = R.string.android_source_tv;
                        } else {
                            // A cusid such as 23 replaces the default 0; text that is not an
                            // integer throws NumberFormatException and no Sources is returned.
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_tv;
                        }
                        list.add(source);
                    } else if (sourceBean.getName().equals("DTV")) {
                        source = new Sources.Source();
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 2;
                            source.sourceName = R.string.android_source_antv;
                        } else {
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_antv;
                        }
                        list.add(source);
                    } else if (sourceBean.getName().equals("VGA1")) {
                        source = new Sources.Source();
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 6;
                            source.sourceName = R.string.android_source_analog_pc;
                        } else {
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_analog_pc;
                        }
                        list.add(source);
                    } else if (sourceBean.getName().equals("VGA2")) {
                        source = new Sources.Source();
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 7;
                            source.sourceName = R.string.android_source_analog_pc2;
                        } else {
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_analog_pc2;
                        }
                        list.add(source);
                    } else if (sourceBean.getName().equals("OPS")) {
                        source = new Sources.Source();
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 14;
                            source.sourceName = R.string.android_source_ops;
                        } else {
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_ops;
                        }
                        list.add(source);
                    } else if (sourceBean.getName().equals("FRONT")) {
                        source = new Sources.Source();
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 13;
                            source.sourceName = R.string.android_source_front;
                        } else {
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_front;
                        }
                        list.add(source);
                    } else if (sourceBean.getName().equals("HDMI1")) {
                        source = new Sources.Source();
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 10;
                            source.sourceName = R.string.android_source_digital_pc;
                        } else {
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_digital_pc;
                        }
                        list.add(source);
                    } else if (sourceBean.getName().equals("HDMI2")) {
                        source = new Sources.Source();
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 11;
                            source.sourceName = R.string.android_source_digital_pc2;
                        } else {
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_digital_pc2;
                        }
                        list.add(source);
                    } else if (sourceBean.getName().equals("HDMI3")) {
                        source = new Sources.Source();
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 12;
                            source.sourceName = R.string.android_source_digital_pc3;
                        } else {
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_digital_pc3;
                        }
                        list.add(source);
                    } else if (sourceBean.getName().equals("DP")) {
                        source = new Sources.Source();
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 15;
                            source.sourceName = R.string.android_source_dp;
                        } else {
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_dp;
                        }
                        list.add(source);
                    } else if (sourceBean.getName().equals("AV")) {
                        source = new Sources.Source();
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 3;
                            source.sourceName = R.string.android_source_av;
                        } else {
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_av;
                        }
                        list.add(source);
                    } else if (sourceBean.getName().equals("YPBPR")) {
                        source = new Sources.Source();
                        source.index = list.size();
                        if (sourceBean.getCusId().equals("null")) {
                            source.sourceID = 8;
                            source.sourceName = R.string.android_source_ypbpr;
                        } else {
                            source.sourceID = Integer.parseInt(sourceBean.getCusId());
                            source.sourceName = R.string.android_source_ypbpr;
                        }
                        list.add(source);
                    }
                }
            }
        }
        // The list is attached only after the loop, so a Sources is handed out fully filled, or
        // not at all if a parse error is thrown.
        sources.setSources(list);
        return sources;
    }
}
