package com.ralderia.security.standard;

import com.ralderia.doc.model.DM_Event;

/**
 * A password-security request for the engine's "Standard" security handler. mType SET protects
 * the file (data slot 2 user password, 3 owner password, 4 permission bits), REMOVE takes the
 * password off, CHECK asks whether slot 2 is the owner password (the engine answers a Boolean in
 * slot 1). SET and REMOVE rewrite the file and change the document's security.
 */
class PasswordEvent extends DM_Event {
    static final String HANDLER = "Standard";
    static final int SET = 1;
    static final int REMOVE = 2;
    static final int CHECK = 3;

    PasswordEvent(int type) {
        super(type);
    }

    @Override
    public boolean isModifySecurity() {
        return mType != CHECK;
    }
}
