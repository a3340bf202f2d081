/*
 * Pairs a cached user with a list of messages. It holds no logic; both fields are set by the
 * constructor or setters and returned as they are.
 */
package com.talbeza.doctor.msg;

import com.talbeza.doctor.db.msg.Msg;
import com.talbeza.doctor.db.user.cache.UserCache;

import java.util.List;

public class UnreadUser {

    private UserCache user;
    private List<Msg> msgs;

    public UnreadUser() {}

    /**
     * Stores the given list reference directly, without copying it.
     */
    public UnreadUser(UserCache user, List<Msg> msgs) {
        super();
        this.user = user;
        this.msgs = msgs;
    }

    public UserCache getUser() {
        return user;
    }

    public void setUser(UserCache user) {
        this.user = user;
    }

    public List<Msg> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<Msg> msgs) {
        this.msgs = msgs;
    }
}
