/*
 * Reads light-sensor module descriptions from an XML file and reads a two-column threshold table
 * from a system property. parseLightSensorConfigXml streams the file through an XmlPullParser and
 * builds one LightSensorBean per lightSensor element. It fills each bean from the element's id
 * attribute and its child elements, whose text is parsed as hexadecimal. The bean is added to the
 * result when the lightSensor element closes. parseLightSensorThreshold splits a comma list of
 * "N:M" pairs into an int[n][2] array and falls back to a fixed three-row table when the property
 * is absent or malformed. The two static methods share only the TAG and path constants; the path
 * is read from a system property once, when the class is initialized, so later property changes
 * are not seen.
 */
package xbh.com.standard.autobacklight_support.parse;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import xbh.com.standard.autobacklight_support.bean.LightSensorBean;
import xbh.com.standard.utils.LogUtil;
import xbh.com.standard.utils.SystemPropertiesUtil;

/**
 * 光感配置文件解析工具：/system/etc/lightSensorCfg.xml
 */
public class LightSensorConfigParse {
    private static final String TAG = "LightSensorConfigParse";

    /**
     * 光感模块配置文件目录
     */
    private static final String XML_FILE_PATH =
            SystemPropertiesUtil.get("persist.lightSensorCfg.path", "/system/etc/lightSensorCfg.xml");

    /**
     * 解析xml文件
     */
    public static List<LightSensorBean> parseLightSensorConfigXml() {
        // The result is never null: it is empty when the file cannot be opened, and otherwise
        // holds one entry per closed lightSensor element, in document order.
        List<LightSensorBean> listModuleIds = new ArrayList<LightSensorBean>();
        FileInputStream fs = null;
        try {
            // A missing file is only printed here; fs stays null and the check below turns that
            // into an empty result.
            fs = new FileInputStream(XML_FILE_PATH);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Holds the bean of the currently open lightSensor element and is null outside one, so
        // child tags that appear outside a lightSensor element are skipped by the null checks
        // below.
        LightSensorBean lightSensorBean = null;
        LogUtil.i(TAG, "parseLightSensorConfigXml: FileInputStream from: " + XML_FILE_PATH);
        // Returning here, before the try, also means the finally block further down only ever runs
        // with a non-null fs.
        if (fs == null) {
            return listModuleIds;
        }
        //创建pullparser解析
        //工厂方法创建pullparser对象
        try {
            XmlPullParserFactory xmlParserFactory = XmlPullParserFactory.newInstance();
            //用factory得到一个pullparser实例
            XmlPullParser xmlParser = xmlParserFactory.newPullParser();
            //通过setIntput去解析一个io输入流
            xmlParser.setInput(fs, "UTF-8");
            //去读取解析的结果，判断xml中的数据类型
            //返回的int为事件类型：START_DOCUMENT，END_DOCUMENT,START_TAG,END_TAG,TEXT
            int eventType = xmlParser.getEventType();
            LogUtil.i(TAG, "parseLightSensorConfigXml: eventType = " + eventType);
            // The loop advances only through next() at the bottom, so every case must end with
            // break; a continue would skip next() and re-handle the same event forever.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        //parser state is START_DOCUMENT
                        break;
                    case XmlPullParser.START_TAG:
                        //parser state is START_TAG
                        String startTagName = xmlParser.getName();
                        LogUtil.i(TAG, "parseLightSensorConfigXml: startTagName = " + startTagName);
                        // A fresh bean is started for each lightSensor start tag; any fields whose
                        // tags are missing or fail to parse keep whatever defaults LightSensorBean
                        // gives them.
                        if ("lightSensor".equals(startTagName)) {
                            lightSensorBean = new LightSensorBean();
                            int attributeCount = xmlParser.getAttributeCount();
                            // Only the attribute named "id" is used and all other attributes are
                            // ignored.
                            for (int i = 0; i < attributeCount; i++) {
                                String attributeName = xmlParser.getAttributeName(i);
                                String attributeValue = xmlParser.getAttributeValue(i);
                                if ("id".equals(attributeName)) {
                                    try {
                                        // The id is read in base 16, so id="1a" gives 26; a "0x"
                                        // prefix such as "0x1a" throws NumberFormatException,
                                        // which is caught, and the module id is then left unset.
                                        int iid = Integer.parseInt(xmlParser.getAttributeValue(i), 16);
                                        LogUtil.i(TAG, "parseLightSensorConfigXml: id = " + iid);
                                        lightSensorBean.setModuleId(iid);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if ("name".equals(startTagName)) {
                            // The null check drops a name tag that is not inside a lightSensor
                            // element.
                            if (lightSensorBean != null) {
                                try {
                                    // nextText() returns the element's text and leaves the parser
                                    // on this element's END_TAG. The next() call at the bottom
                                    // then moves past that END_TAG, so the END_TAG case below
                                    // never sees child elements read this way.
                                    String name = xmlParser.nextText();
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: name = " + name);
                                    lightSensorBean.setModuleName(name);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("i2cChannel".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    // Every numeric child is parsed in base 16 with no trimming:
                                    // "10" gives 16, and " 3 " with spaces, "0x3" or a value above
                                    // 7fffffff each throw. The per-field catch then leaves only
                                    // that field unset while parsing goes on.
                                    int i2cChannel = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: i2cChannel = " + i2cChannel);
                                    lightSensorBean.setI2cChannel(i2cChannel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("deviceAddrForRead".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    // As with the other numeric fields, a leading minus is
                                    // accepted by parseInt, so "-1" is stored as -1.
                                    int deviceAddrForRead = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: deviceAddrForRead = " + deviceAddrForRead);
                                    lightSensorBean.setDeviceAddrForRead(deviceAddrForRead);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("deviceAddrForWrite".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int deviceAddrForWrite = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: deviceAddrForWrite = " + deviceAddrForWrite);
                                    lightSensorBean.setDeviceAddrForWrite(deviceAddrForWrite);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("deviceIdForRead".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int deviceIdForRead = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: deviceIdForRead = " + deviceIdForRead);
                                    lightSensorBean.setDeviceIdForRead(deviceIdForRead);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("deviceIdForWrite".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int deviceIdForWrite = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: deviceIdForWrite = " + deviceIdForWrite);
                                    lightSensorBean.setDeviceIdForWrite(deviceIdForWrite);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("regAddrOnOff".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int regAddrOnOff = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: regAddrOnOff = " + regAddrOnOff);
                                    lightSensorBean.setRegAddrOnOff(regAddrOnOff);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("regAddrOnOffLen".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int regAddrOnOffLen = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: regAddrOnOffLen = " + regAddrOnOffLen);
                                    lightSensorBean.setRegAddrOnOffLen(regAddrOnOffLen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("valueOnOffLen".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int valueOnOffLen = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: valueOnOffLen = " + valueOnOffLen);
                                    lightSensorBean.setValueOnOffLen(valueOnOffLen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("valueForOn".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    // The element is named valueForOn and has no paired length
                                    // tag, unlike the regAddrOnOffLen and valueOnOffLen entries
                                    // above.
                                    int valueOn = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: on value = " + valueOn);
                                    lightSensorBean.setValueForOn(valueOn);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("regAddrCheckDev".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int regAddrCheckDev = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: regAddrCheckDev = " + regAddrCheckDev);
                                    lightSensorBean.setRegAddrCheckDev(regAddrCheckDev);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("regAddrCheckDevLen".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int regAddrCheckDevLen = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: regAddrCheckDevLen = " + regAddrCheckDevLen);
                                    lightSensorBean.setRegAddrCheckDevLen(regAddrCheckDevLen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("valueCheckDevLen".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int valueCheckDevLen = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: valueCheckDevLen = " + valueCheckDevLen);
                                    // The tag valueCheckDevLen feeds setCheckDevDataLen (and
                                    // valueCheckDev feeds setCheckDevData below), so the tag names
                                    // and setter names differ; renaming either side must keep this
                                    // pairing.
                                    lightSensorBean.setCheckDevDataLen(valueCheckDevLen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("valueCheckDev".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int valueCheckDev = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: valueCheckDev = " + valueCheckDev);
                                    lightSensorBean.setCheckDevData(valueCheckDev);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("readRegAddr".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int readRegAddr = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: readRegAddr = " + readRegAddr);
                                    lightSensorBean.setReadRegAddr(readRegAddr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("readRegAddrLen".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int readRegAddrLen = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: readRegAddrLen = " + readRegAddrLen);
                                    lightSensorBean.setReadRegAddrLen(readRegAddrLen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("readValueLen".equals(startTagName)) {
                            if (lightSensorBean != null) {
                                try {
                                    int readValueLen = Integer.parseInt(xmlParser.nextText(), 16);
                                    LogUtil.i(TAG, "parseLightSensorConfigXml: readValueLen = " + readValueLen);
                                    lightSensorBean.setReadValueLen(readValueLen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Start tags with any other name are ignored, so unknown elements in the
                        // file are harmless.
                        break;
                    case XmlPullParser.END_TAG:
                        String endTagName = xmlParser.getName();
                        LogUtil.i(TAG, "parseLightSensorConfigXml: endTagName = " + endTagName);
                        // Only the lightSensor end tag matters; the end tags of its children are
                        // consumed by nextText() and next() before they reach this case.
                        if ("lightSensor".equals(endTagName)) {
                            // The bean is added even if some of its fields failed to parse.
                            // Resetting it to null afterwards makes child tags that fall between
                            // two lightSensor elements be ignored.
                            listModuleIds.add(lightSensorBean);
                            lightSensorBean = null;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        //parser state is TEXT
                        break;
                    default:
                        break;
                }
                // next() throws XmlPullParserException on malformed XML, which leaves the loop and
                // returns the beans completed so far.
                eventType = xmlParser.next();
                LogUtil.i(TAG, "eventType = " + eventType);
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // fs is non-null here because of the early return above, and it is closed whether
                // parsing finished or failed.
                fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return listModuleIds;
    }

    /**
     * 解析光感值阈值
     */
    public static int[][] parseLightSensorThreshold() {
        // An absent property yields the empty default, which fails the isEmpty check and selects
        // the fallback table.
        String valueThresholdFromRom = SystemPropertiesUtil.get("ro.autobacklight.thresholds", "");
        // The pattern needs one "N:M" pair plus 2 to 20 more, so 3 to 21 pairs, with no spaces and
        // M of at most three digits. "50:20,200:40,800:80" matches with 3 pairs, while
        // "50:20,200:40" has only 2 and falls back.
        String regex = "^\\d+:\\d{1,3}(,\\d+:\\d{1,3}){2,20}$";
        // matches() tests the whole string against the pattern, so trailing text such as a final
        // comma also selects the fallback.
        if (!TextUtils.isEmpty(valueThresholdFromRom) && valueThresholdFromRom.matches(regex)) {
            String[] valueThresholdTempArr = valueThresholdFromRom.split(",");
            if (valueThresholdTempArr != null) {
                // One row per comma-separated pair: column 0 holds the number before the colon and
                // column 1 the number after it.
                int[][] valueThreshold = new int[valueThresholdTempArr.length][2];
                String[] tempArr;
                int i = 0;
                for (String valueThresholdTemp : valueThresholdTempArr) {
                    if (!TextUtils.isEmpty(valueThresholdTemp)) {
                        // After the regex check each piece is exactly digits, a colon and digits,
                        // so this split yields two parts and the row is filled.
                        tempArr = valueThresholdTemp.trim().split(":");
                        if (tempArr.length == 2) {
                            // The pattern's \d+ puts no upper bound on the first number, so a
                            // value past the int range such as 3000000000 makes valueOf throw
                            // NumberFormatException out of this method instead of falling back.
                            valueThreshold[i][0] = Integer.valueOf(tempArr[0]);
                            valueThreshold[i][1] = Integer.valueOf(tempArr[1]);
                            LogUtil.i(TAG, "parseValueThreshold: valueThreshold[" + i + "][0]=" + valueThreshold[i][0]);
                            LogUtil.i(TAG, "parseValueThreshold: valueThreshold[" + i + "][1]=" + valueThreshold[i][1]);
                            i++;
                        }
                    }
                }
                LogUtil.i(TAG, "parseValueThreshold: i=" + i + " valueThreshold.length=" + valueThreshold.length);
                // The parsed table is returned only if every pair filled a row; for
                // "50:20,200:40,800:80" i reaches 3, which equals the length of 3, so
                // {{50,20},{200,40},{800,80}} is returned.
                if (i == valueThreshold.length) {
                    return valueThreshold;
                }
            }
        }
        // The fallback has the same two-column shape as a parsed table, with rows in increasing
        // order of the first column, and it is returned for a missing, empty or non-matching
        // property.
        return new int[][]{
                {100, 25},
                {300, 50},
                {1000, 75},
        };
    }
}
