package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.xspstack.ConnectException;
import com.lanrivex.adscast.service.xspstack.DisconnectException;
import com.lanrivex.adscast.service.xspstack.DisposalException;
import com.lanrivex.adscast.service.xspstack.ReceiveException;
import com.lanrivex.adscast.service.xspstack.SendException;
import com.lanrivex.adscast.service.xspstack.SmsDataSender;
import com.lanrivex.adscast.service.xspstack.SmsInitStep;
import com.lanrivex.adscast.service.xspstack.XspStackDisconnect;
import com.lanrivex.adscast.service.xspstack.XspStackSend;

/**********************************************************
 * 发送短信的AGENT，无需Disposal栈和Connect栈。
 *
 */
public final class SmsAgent extends XspAgent {

    /**
    * 构造函数,
    * 初始化this.stacks 和 config 成员变量
    * @param config Session配置参数类
    */
    public SmsAgent(AdEvent config) {
        super(config);
    }

    /**
     * <p>
     * 处理AGENT的实现（针对Sms过程）
     * </p>
     */
    @Override
    public final void observe() throws ConnectException, DisconnectException, DisposalException, ReceiveException {
        // Only SendException is handled. Any other exception leaves the list non-empty, so finally
        // does not return and the exception reaches the caller.
        while (true) {
            try {
                super.observe();
                this.stacks = null;
            } catch( SendException e ) {
                this.stacks = null;
                System.err.println("[MyXspAgentSms] throw MySendException");
                e.printStackTrace();
                // After a failed send, the next pass runs only a disconnect step, even though this
                // agent has no connect step.
                this.addStack(new XspStackDisconnect());
            } finally {
                // 栈已清空时结束循环
                if (this.hasNoStacks()) {
                    return;
                }
            }
        }

    }

    @Override
    protected final void initStacks() {
            this.addStack(new SmsInitStep());
            this.addStack(new XspStackSend( new SmsDataSender()));
    }



}
