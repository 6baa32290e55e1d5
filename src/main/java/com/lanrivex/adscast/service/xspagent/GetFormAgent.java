package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.xspstack.AgentDisposalMethod;
import com.lanrivex.adscast.service.xspstack.ConnectException;
import com.lanrivex.adscast.service.xspstack.DisconnectException;
import com.lanrivex.adscast.service.xspstack.DisposalException;
import com.lanrivex.adscast.service.xspstack.GetFormInitStep;
import com.lanrivex.adscast.service.xspstack.HttpSendMethod;
import com.lanrivex.adscast.service.xspstack.ReceiveException;
import com.lanrivex.adscast.service.xspstack.SendException;
import com.lanrivex.adscast.service.xspstack.XspStackConnect;
import com.lanrivex.adscast.service.xspstack.XspStackDisconnect;
import com.lanrivex.adscast.service.xspstack.XspStackDisposal;
import com.lanrivex.adscast.service.xspstack.XspStackReceive;
import com.lanrivex.adscast.service.xspstack.XspStackSend;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.AppSettings;
import com.lanrivex.adscast.utils.IdSequence;
import com.lanrivex.adscast.service.observer.ParserCallback;

/**
 * <p>
 * 问卷请求类，继承自XspAgent，实现其抽象方法initStacks()
 * </p>
 */
public final class GetFormAgent extends XspAgent implements ParserCallback{

	/**
	 * 构造函数,
	 * 初始化this.stacks 和 config 成员变量
	 * @param config Session配置参数类
	 */
	public GetFormAgent(AdEvent config) {
		super(config);
	}
	
	/**
	 * <p>
	 * 处理AGENT的实现（针对请求问卷过程）
	 * </p>
	 */
	@Override
	public final void observe() throws DisposalException {
		// After a receive or send failure, the next pass runs only a disconnect step. Every other
		// outcome leaves the list null, so the loop returns, or throws a disposal or unexpected
		// failure on.
		while (true) {
			try {
				super.observe();
				this.stacks = null;
			} catch( ConnectException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentGetForm] throw MyConnectException");
				e.printStackTrace();
				break;
			} catch( ReceiveException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentGetForm] throw MyReceiveException");
				e.printStackTrace();
				// 下一轮只执行断开
				this.addStack(new XspStackDisconnect());
			} catch( SendException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentGetForm] throw MySendException");
				e.printStackTrace();
				this.addStack(new XspStackDisconnect());
			} catch( DisconnectException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentGetForm] throw MyDisconnectException");
				e.printStackTrace();
			} catch( DisposalException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentGetForm] throw MyDisposalException");
				e.printStackTrace();
				throw e;
			} catch( Exception e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentGetForm] throw unknow error");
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
	 * <p>问卷的请求Agent的实现,把实际用到的栈对象添加成员</p>
	 * @see XspAgent#hasNoStacks()
	 */
	@Override
	protected final void initStacks() {
		// The same sequence as activation, but starting with GetFormInitStep. This agent is passed
		// to AgentDisposalMethod.
		this.addStack(new GetFormInitStep());
		this.addStack(new XspStackConnect(this.timeoutMillis));
		this.addStack(new XspStackSend(new HttpSendMethod()));
		this.addStack(new XspStackReceive());
		this.addStack(new XspStackDisconnect());
		this.addStack(new XspStackDisposal(new AgentDisposalMethod(this)));
	}
	
	/**
	 * <p>
	 * 结果码为成功时保存设置
	 * </p>
	 */	
	@Override
	public final void onStart(){
		AdEvent session = AgentContext.getInstance().getCurrentSession();
		// Settings are saved only for "000000" or "000001". A null or other code saves nothing.
		if(session.payload.code != null){
			if(session.payload.code.equals("000000") || session.payload.code.equals("000001")){
				//and save all settings to config
				AppSettings.getInstance().save();
				return;
			}
		}
	}
	
	/**
	 * <p>
	 * 结果码为100003时发送激活请求
	 * </p>
	 */		
	@Override
	public final void sendReport(){
		AdEvent session = AgentContext.getInstance().getCurrentSession();
		if(session.payload.code != null){
			// No request is sent on success. Only "100003" triggers an activation request, and any
			// other code does nothing.
			if(session.payload.code.equals("000000") || session.payload.code.equals("000001")){
				return;
			}
			if(session.payload.code.equals("100003")){
				// The session's product id is sent as prodId.
				long productId = session.productId;
				AppSettings settings = AppSettings.getInstance();
				// Zero-padded, e.g. year 1990, month 5, day 7 gives "1990-05-07".
				String birthday = String.format("%04d-%02d-%02d", 
						settings.getBirthday().getYear() + 1900, settings.getBirthday().getMonth() + 1, settings.getBirthday().getDate());
				// Every report takes a new sequence number for reqId.
				int sequence = IdSequence.nextSequence();
				// For prodId 42, the date above and reqId 7 this gives <ACTIVATE prodId="42"
				// birthday="1990-05-07" gender="…" reqId="7" prg="on"/>. prg is always "on".
				String req = String.format("<ACTIVATE prodId=\"%d\" birthday=\"%s\" gender=\"%s\" reqId=\"%d\" prg=\"on\"/>",
						productId, birthday, settings.getGender(), sequence);
				AppHolder.getInstance().getSession().sendRequest(req, null);
			}
		}
	}
	
}
