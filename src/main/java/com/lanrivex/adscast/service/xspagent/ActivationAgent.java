package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.SessionObserver;
import com.lanrivex.adscast.service.xspstack.ConnectException;
import com.lanrivex.adscast.service.xspstack.DisconnectException;
import com.lanrivex.adscast.service.xspstack.DisposalException;
import com.lanrivex.adscast.service.xspstack.ReceiveException;
import com.lanrivex.adscast.service.xspstack.SendException;
import com.lanrivex.adscast.service.xspstack.XspStackConnect;
import com.lanrivex.adscast.service.xspstack.XspStackDisconnect;
import com.lanrivex.adscast.service.xspstack.XspStackDisposal;
import com.lanrivex.adscast.service.xspstack.XspStackReceive;
import com.lanrivex.adscast.service.xspstack.XspStackSend;
import com.lanrivex.adscast.service.xspstack.ActivationInitStep;
import com.lanrivex.adscast.service.xspstack.AgentDisposalMethod;
import com.lanrivex.adscast.service.xspstack.HttpSendMethod;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.AppSettings;
import com.lanrivex.adscast.utils.DeviceIdentity;
import com.lanrivex.adscast.service.observer.ParserCallback;

/**
 * <p>
 * 激活类，继承自XspAgent，实现其抽象方法initStacks()
 * </p>
 */
public final class ActivationAgent extends XspAgent implements ParserCallback{
	
	

	/**
	 * 构造函数,
	 * 初始化this.stacks 和 config 成员变量
	 * @param config Session配置参数类
	 */
	public ActivationAgent(AdEvent config) {
		super(config);
	}
		
	/**
	 * <p>
	 * 处理AGENT的实现（针对激活过程）
	 * </p>
	 */
	@Override
	public final void observe() throws DisposalException {
		// Each pass runs the current list. A receive or send failure replaces it with one
		// disconnect step, so there is one more pass. Success and every other failure leave the
		// list null, and the loop then returns; a disposal or unexpected failure is thrown on.
		while (true) {
			try {
				super.observe();
				// Clearing the list is what ends the loop. A later observe call finds no list,
				// logs the resulting NullPointerException and throws it without running any step.
				this.stacks = null;
			} catch( ConnectException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentActivation] throw MyConnectException");
				e.printStackTrace();
				break;
			} catch( ReceiveException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentActivation] throw MyReceiveException");
				e.printStackTrace();
				// 下一轮只执行断开
				this.addStack(new XspStackDisconnect());
			} catch( SendException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentActivation] throw MySendException");
				e.printStackTrace();
				this.addStack(new XspStackDisconnect());
			} catch( DisconnectException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentActivation] throw MyDisconnectException");
				e.printStackTrace();
			} catch( DisposalException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentActivation] throw MyDisposalException");
				e.printStackTrace();
				throw e;
			} catch( Exception e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentActivation] throw unknow error");
				e.printStackTrace();
				throw e;
			}
			// 栈已清空时结束
			if (this.hasNoStacks()) {
				return;
			}
		}
	}
	
	/**
	 * <p>激活Agent的实现（针对激活过程）,把实际用到的栈对象添加成员</p>
	 * @see XspAgent#hasNoStacks()
	 */
	@Override
	protected final void initStacks() {
		// Connect comes before send, receive before disconnect, and disposal runs last. This agent
		// is passed to AgentDisposalMethod. This runs inside the XspAgent constructor.
		this.addStack(new ActivationInitStep());
		this.addStack(new XspStackConnect(this.timeoutMillis));
		this.addStack(new XspStackSend(new HttpSendMethod()));
		this.addStack(new XspStackReceive());
		this.addStack(new XspStackDisconnect());
		this.addStack(new XspStackDisposal(new AgentDisposalMethod(this)));
	}

	/**
	 * <p>
	 * 结果码为成功时保存设置并向服务器发送请求
	 * </p>
	 */		
	@Override
	public final void sendReport(){
		//and save all settings to config 
		AdEvent session = AgentContext.getInstance().getCurrentSession();
		// "000000" and "000001" both count as success. Any other code, or none, saves and sends nothing.
		if("000000".equals(session.payload.code) || "000001".equals(session.payload.code)){
			AppSettings.getInstance().save();
			AppHolder.getInstance().getSession().sendRequest(session.productId,
					SessionObserver.getMaxLimit(), null);
		}
	}

	@Override
	public void onStart() {
		AppSettings settings = AppSettings.getInstance();
		AdEvent session = AgentContext.getInstance().getCurrentSession();
		// A null code skips the server URL update, but the settings are still saved.
		if(session.payload.code != null){
			if(session.payload.code.equals("000000") || session.payload.code.equals("000001")){
				settings.setSubscriberId(DeviceIdentity.getInstance().getSubscriberId());
			}
		}
		settings.save();
	}
	
}
