/*
 * Wraps a response as an int code plus a DataBean holding a list of MessagesBean entries. Each
 * entry has an int message_id, a content string and a msg_type string. Readers reach the entries
 * through getData().getMessages(), and either step can return null.
 */
package cn.jalrilix.android.bean;

import java.util.List;

/*
 * 消息列表
 * */
public class MessageModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<MessagesBean> messages;

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public void setMessages(List<MessagesBean> messages) {
            this.messages = messages;
        }

        public static class MessagesBean {
            private int message_id;
            private String content;
            /**
             * msg_type is a free String and no set of allowed values is defined here, so callers
             * that branch on it must handle unknown values themselves.
             */
            private String msg_type;

            public int getMessage_id() {
                return message_id;
            }

            public void setMessage_id(int message_id) {
                this.message_id = message_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getMsg_type() {
                return msg_type;
            }

            public void setMsg_type(String msg_type) {
                this.msg_type = msg_type;
            }
        }
    }
}
