package com.belsatia.vegetablewholesale.event;

import com.vise.xsnow.event.IEvent;

/** Bus event asking the category tab to show one category. */
public class CategoryIdEvent implements IEvent {
    private String category_id;

    public CategoryIdEvent(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_id() {
        return category_id;
    }
}
