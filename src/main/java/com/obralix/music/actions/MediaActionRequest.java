/*
 * Carries one rename or delete choice, with its item and new name, so the action can run later
 * once storage permission is granted; all fields are fixed at construction.
 */
package com.obralix.music.actions;

public class MediaActionRequest {
    public enum ActionType {RENAME, DELETE}

    private final ActionType actionType;
    private final Object item;
    private final String newName;

    public MediaActionRequest(ActionType actionType, Object item, String newName) {
        this.actionType = actionType;
        this.item = item;
        this.newName = newName;
    }

    public MediaActionRequest(ActionType actionType, Object item) {
        // A delete request carries no name, so newName stays null.
        this(actionType, item, null);
    }

    public ActionType getActionType() {
        return actionType;
    }

    public Object getItem() {
        return item;
    }

    public String getNewName() {
        return newName;
    }
}
