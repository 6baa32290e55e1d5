package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.notify.ViewNotifier;
import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.xspstack.ConnectException;
import com.lanrivex.adscast.service.xspstack.DisconnectException;
import com.lanrivex.adscast.service.xspstack.DisposalException;
import com.lanrivex.adscast.service.xspstack.DownloadDisposalMethod;
import com.lanrivex.adscast.service.xspstack.ReceiveException;
import com.lanrivex.adscast.service.xspstack.SendException;
import com.lanrivex.adscast.service.xspstack.XspStackConnect;
import com.lanrivex.adscast.service.xspstack.XspStackDisconnect;
import com.lanrivex.adscast.service.xspstack.XspStackDisposal;
import com.lanrivex.adscast.service.xspstack.XspStackReceive;
import com.lanrivex.adscast.service.ProcessResult;

/**
 * <p>
 * 下载类，继承自XspAgent，实现其抽象方法initStacks()
 * </p>
 */
public final class DownloadAgent extends XspAgent {

	/**
	 * 构造函数,
	 * 初始化this.stacks 和 config 成员变量
	 * @param config Session配置参数类
	 */
	public DownloadAgent(AdEvent config) {
		super(config);
	}

	@Override
	public final void observe() throws DisposalException, SendException {
		// Dispatched once per observe call, before any step runs. The retry pass does not send it
		// again.
		ViewNotifier.getInstance().dispatchEvent(AgentContext.getInstance().getCurrentSession(), ProcessResult.XSP_PROC_PREPARED);
		// There is no SendException branch because there is no send step. If one were thrown, the
		// generic catch would take it.
		while (true) {
			try {
				super.observe();
				// Clearing the list ends the loop. Later calls find no list and throw.
				this.stacks = null;
			} catch( ConnectException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentDownload] throw MyConnectException");
				e.printStackTrace();
				break;
			} catch( ReceiveException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentDownload] throw MyReceiveException");
				e.printStackTrace();
				// 下一轮只执行断开
				this.addStack(new XspStackDisconnect());
			} catch( DisconnectException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentDownload] throw MyDisconnectException");
				e.printStackTrace();
			} catch( DisposalException e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentDownload] throw MyDisposalException");
				e.printStackTrace();
				throw e;
			} catch( Exception e ) {
				this.stacks = null;
				System.err.println("[MyXspAgentDownload] throw unknow error");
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
	 * <p>下载Agent的实现,把实际用到的栈对象添加成员</p>
	 * @see XspAgent#hasNoStacks()
	 */
	@Override
	protected final void initStacks() {
		// There is no init or send step. The agent connects, only receives, disconnects, then
		// disposes. DownloadDisposalMethod is not given this agent.
		this.addStack(new XspStackConnect(this.timeoutMillis));
		this.addStack(new XspStackReceive());
		this.addStack(new XspStackDisconnect());
		this.addStack(new XspStackDisposal(new DownloadDisposalMethod()));
	}

}
