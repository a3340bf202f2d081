/*
 * Wraps a page of messages from a paged response, and only the list of messages is read here.
 */
package com.talbeza.doctor.msg;

import com.talbeza.doctor.db.msg.Msg;
import com.talbeza.net.ObjectRequest;

import java.util.List;

/**
 * 分页消息(listmessagebypage的返回结果: size, offset, total, datas)
 */
public class MsgPage extends ObjectRequest<MsgPage> {
    private List<Msg> datas;

    public List<Msg> getDatas() {
        return datas;
    }
}
