/*
 * Holds the I2C description of one light-sensor module: which channel to use, the device addresses
 * and ids for reading and writing, and the register addresses with their lengths for switching the
 * sensor on or off, reading its value and checking that it is present. CheckLightSensorValueHelper
 * gets a list of these from LightSensorConfigParse. It passes each bean to
 * ModelInterface.isExistLightSensor and keeps the first one reported present. That bean is then
 * handed to the model calls that switch the sensor, query it and read it. The bean only stores
 * values and does no checking, so any int, including negative ones, is kept as given.
 */
package xbh.com.standard.autobacklight_support.bean;

public class LightSensorBean {
    private int moduleId;//模块ID值

    private int i2cChannel;//访问的i2c  通道号


    private String moduleName;//模块名字


    private int deviceAddrForRead;//指定i2c设备 读取数据时 候的设备地址


    private int deviceAddrForWrite;//指定i2c设备 写入数据时 候的设备地址

    private int deviceIdForRead;//设备的id


    private int deviceIdForWrite;//指定写入数据时候的 设备id


    private int regAddrOnOff;//发送命令 来开启/关闭 感应设备工作状态的寄存器地址


    private int regAddrOnOffLen;//发送命令 来开启/关闭 感应设备工作状态的寄存器地址的长度


    private int valueOnOffLen;//发送命令 来开启/关闭 感应设备工作状态的值 的长度

    private int valueForOn;//发送命令 来开启/关闭 感应设备工作状态的值-开

    private int valueForOff;//发送命令 来开启/关闭 感应设备工作状态的值-关

    private int readRegAddr;//读取感应值的寄存器

    private int readRegAddrLen;//读取感应值的寄存器 长度


    /**
     * ModelInterface describes a reading as 2 or 4 bytes. The helper's getLighteSensorValue
     * decodes only 2- or 4-element arrays and returns 0 for any other length.
     */
    private int readValueLen;//读取感应值 的长度

    private int regAddrCheckDev;//判断设备是否存在的寄存器地址


    private int regAddrCheckDevLen;//判断设备是否存在的寄存器地址长度


    private int checkDevDataLen;//判断设备是否存在的 数据长度


    private int checkDevData;//判断设备是否存在的 数据

    /**
     * Leaves every int at 0 and moduleName null, so a bean can be filled in field by field through
     * the setters.
     */
    public LightSensorBean() {

    }

    /**
     * Arguments are assigned in the same order as the fields are declared. All of them are ints
     * except moduleName, so two neighbouring arguments passed in the wrong order still compile and
     * silently land in the wrong fields.
     */
    public LightSensorBean(int moduleId, int i2cChannel, String moduleName, int deviceAddrForRead, int deviceAddrForWrite,
                           int deviceIdForRead, int deviceIdForWrite, int regAddrOnOff, int regAddrOnOffLen, int valueOnOffLen,
                           int valueForOn, int valueForOff, int readRegAddr, int readRegAddrLen,
                           int readValueLen, int regAddrCheckDev, int regAddrCheckDevLen, int checkDevDataLen, int checkDevData) {
        this.moduleId = moduleId;
        this.i2cChannel = i2cChannel;
        this.moduleName = moduleName;
        this.deviceAddrForRead = deviceAddrForRead;
        this.deviceAddrForWrite = deviceAddrForWrite;
        this.deviceIdForRead = deviceIdForRead;
        this.deviceIdForWrite = deviceIdForWrite;
        this.regAddrOnOff = regAddrOnOff;
        this.regAddrOnOffLen = regAddrOnOffLen;
        this.valueOnOffLen = valueOnOffLen;
        this.valueForOn = valueForOn;
        this.valueForOff = valueForOff;
        this.readRegAddr = readRegAddr;
        this.readRegAddrLen = readRegAddrLen;
        this.readValueLen = readValueLen;
        this.regAddrCheckDev = regAddrCheckDev;
        this.regAddrCheckDevLen = regAddrCheckDevLen;
        this.checkDevDataLen = checkDevDataLen;
        this.checkDevData = checkDevData;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getI2cChannel() {
        return i2cChannel;
    }

    public void setI2cChannel(int i2cChannel) {
        this.i2cChannel = i2cChannel;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getDeviceAddrForRead() {
        return deviceAddrForRead;
    }

    public void setDeviceAddrForRead(int deviceAddrForRead) {
        this.deviceAddrForRead = deviceAddrForRead;
    }

    public int getDeviceAddrForWrite() {
        return deviceAddrForWrite;
    }

    public void setDeviceAddrForWrite(int deviceAddrForWrite) {
        this.deviceAddrForWrite = deviceAddrForWrite;
    }

    public int getDeviceIdForRead() {
        return deviceIdForRead;
    }

    public void setDeviceIdForRead(int deviceIdForRead) {
        this.deviceIdForRead = deviceIdForRead;
    }

    public int getDeviceIdForWrite() {
        return deviceIdForWrite;
    }

    public void setDeviceIdForWrite(int deviceIdForWrite) {
        this.deviceIdForWrite = deviceIdForWrite;
    }

    public int getRegAddrOnOff() {
        return regAddrOnOff;
    }

    public void setRegAddrOnOff(int regAddrOnOff) {
        this.regAddrOnOff = regAddrOnOff;
    }

    public int getRegAddrOnOffLen() {
        return regAddrOnOffLen;
    }

    public void setRegAddrOnOffLen(int regAddrOnOffLen) {
        this.regAddrOnOffLen = regAddrOnOffLen;
    }

    public int getValueOnOffLen() {
        return valueOnOffLen;
    }

    public void setValueOnOffLen(int valueOnOffLen) {
        this.valueOnOffLen = valueOnOffLen;
    }

    public int getValueForOn() {
        return valueForOn;
    }

    public void setValueForOn(int valueForOn) {
        this.valueForOn = valueForOn;
    }

    public int getValueForOff() {
        return valueForOff;
    }

    public void setValueForOff(int valueForOff) {
        this.valueForOff = valueForOff;
    }

    public int getReadRegAddr() {
        return readRegAddr;
    }

    public void setReadRegAddr(int readRegAddr) {
        this.readRegAddr = readRegAddr;
    }

    public int getReadRegAddrLen() {
        return readRegAddrLen;
    }

    public void setReadRegAddrLen(int readRegAddrLen) {
        this.readRegAddrLen = readRegAddrLen;
    }

    public int getReadValueLen() {
        return readValueLen;
    }

    public void setReadValueLen(int readValueLen) {
        this.readValueLen = readValueLen;
    }

    public int getRegAddrCheckDev() {
        return regAddrCheckDev;
    }

    public void setRegAddrCheckDev(int regAddrCheckDev) {
        this.regAddrCheckDev = regAddrCheckDev;
    }

    public int getRegAddrCheckDevLen() {
        return regAddrCheckDevLen;
    }

    public void setRegAddrCheckDevLen(int regAddrCheckDevLen) {
        this.regAddrCheckDevLen = regAddrCheckDevLen;
    }

    public int getCheckDevDataLen() {
        return checkDevDataLen;
    }

    public void setCheckDevDataLen(int checkDevDataLen) {
        this.checkDevDataLen = checkDevDataLen;
    }

    public int getCheckDevData() {
        return checkDevData;
    }

    public void setCheckDevData(int checkDevData) {
        this.checkDevData = checkDevData;
    }

    /**
     * Names every field with its value. The helper logs this string when it picks the detected
     * sensor, so it shows which configured module was matched.
     */
    @Override
    public String toString() {
        return "LightSensorBean{" +
                "moduleId=" + moduleId +
                ", i2cChannel=" + i2cChannel +
                ", moduleName='" + moduleName + '\'' +
                ", deviceAddrForRead=" + deviceAddrForRead +
                ", deviceAddrForWrite=" + deviceAddrForWrite +
                ", deviceIdForRead=" + deviceIdForRead +
                ", deviceIdForWrite=" + deviceIdForWrite +
                ", regAddrOnOff=" + regAddrOnOff +
                ", regAddrOnOffLen=" + regAddrOnOffLen +
                ", valueOnOffLen=" + valueOnOffLen +
                ", valueForOn=" + valueForOn +
                ", valueForOff=" + valueForOff +
                ", readRegAddr=" + readRegAddr +
                ", readRegAddrLen=" + readRegAddrLen +
                ", readValueLen=" + readValueLen +
                ", regAddrCheckDev=" + regAddrCheckDev +
                ", regAddrCheckDevLen=" + regAddrCheckDevLen +
                ", checkDevDataLen=" + checkDevDataLen +
                ", checkDevData=" + checkDevData +
                '}';
    }
}
