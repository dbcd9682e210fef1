package app.model;

/**
 * One stored channel of a category list: the gateway address and command it is driven by, its
 * name, its on/off state and the index of its picture (0 shows pic58).
 */
public class DeviceItem {
    String name;
    String address;
    String command;
    Boolean on = false;
    int picIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public Boolean isOn() {
        return on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    public int getPicIndex() {
        return picIndex;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }
}
