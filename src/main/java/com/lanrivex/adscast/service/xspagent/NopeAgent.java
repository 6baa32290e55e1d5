package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.NopeEntry;
import com.lanrivex.adscast.service.xspstack.AgentDisposalMethod;
import com.lanrivex.adscast.service.xspstack.ConnectException;
import com.lanrivex.adscast.service.xspstack.DisconnectException;
import com.lanrivex.adscast.service.xspstack.DisposalException;
import com.lanrivex.adscast.service.xspstack.HttpSendMethod;
import com.lanrivex.adscast.service.xspstack.NopeInitStep;
import com.lanrivex.adscast.service.xspstack.ReceiveException;
import com.lanrivex.adscast.service.xspstack.SendException;
import com.lanrivex.adscast.service.xspstack.XspStackConnect;
import com.lanrivex.adscast.service.xspstack.XspStackDisconnect;
import com.lanrivex.adscast.service.xspstack.XspStackDisposal;
import com.lanrivex.adscast.service.xspstack.XspStackReceive;
import com.lanrivex.adscast.service.xspstack.XspStackSend;
import com.lanrivex.adscast.utils.AppSettings;
import com.lanrivex.adscast.service.observer.ParserCallback;

/**
 * Agent for the NOPE exchange: init, connect, send, receive, disconnect, then disposal with this
 * agent passed to AgentDisposalMethod.
 */
public final class NopeAgent extends XspAgent implements ParserCallback{

	/**
	 * 构造函数,
	 * 初始化this.stacks 和 config 成员变量
	 * @param config Session配置参数类
	 */
	public NopeAgent(AdEvent config) {
		super(config);
	}
	
	/**
	 * <p>
	 * 处理AGENT的实现（针对NOPE消息过程）
	 * </p>
	 */
	@Override
	public final void observe() throws DisposalException {
		// A receive or send failure replaces the list with one disconnect step and the loop runs
		// again. Every other outcome leaves the list null and returns, or throws a disposal or
		// unexpected failure on.
		while (true) {
			try {
				super.observe();
				// Clearing the list is what ends the loop. A later observe call finds no list and
				// throws after logging.
				this.stacks = null;
			} catch( ConnectException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentNope] throw MyConnectException");
				e.printStackTrace();
				break;
			} catch( ReceiveException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentNope] throw MyReceiveException");
				e.printStackTrace();
				this.addStack(new XspStackDisconnect());
			} catch( SendException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentNope] throw MySendException");
				e.printStackTrace();
				this.addStack(new XspStackDisconnect());
			} catch( DisconnectException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentNope] throw MyDisconnectException");
				e.printStackTrace();
			} catch( DisposalException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentNope] throw MyDisposalException");
				e.printStackTrace();
				throw e;
			} catch( Exception e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentNope] throw unknow error");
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
	 * <p>NOPE请求Agent的实现,把实际用到的栈对象添加成员</p>
	 * @see XspAgent#hasNoStacks()
	 */
	@Override
	protected final void initStacks() {
		this.addStack(new NopeInitStep());
		this.addStack(new XspStackConnect(this.timeoutMillis));
		this.addStack(new XspStackSend(new HttpSendMethod()));
		this.addStack(new XspStackReceive());
		this.addStack(new XspStackDisconnect());
		this.addStack(new XspStackDisposal(new AgentDisposalMethod(this)));
	}
	
	@Override
	public final void sendReport(){
		
	}

	/**
	 * Casts the current session to NopeEntry. The constructor set it, but any agent built since
	 * then replaces it, and a session of another type fails with ClassCastException.
	 */
	@Override
	public void onStart() {
		//and save all settings to config 
		NopeEntry session = (NopeEntry)AgentContext.getInstance().getCurrentSession();
		if(session.payload.code != null){
			// Settings are saved only for "000000" or "000001". A null code saves nothing.
			if(session.payload.code.equals("000000") || session.payload.code.equals("000001")){
				AppSettings.getInstance().save();
			}
		}
	}
}
