package app.model;

import java.util.List;

/**
 * The list stored as JSON under a category's preferences key, such as "light_list".
 */
public class DeviceList {
    List<DeviceItem> items;

    public List<DeviceItem> getItems() {
        return items;
    }

    public void setItems(List<DeviceItem> items) {
        this.items = items;
    }
}
