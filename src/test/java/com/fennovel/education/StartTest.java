package com.fennovel.education;

import static org.junit.Assert.assertEquals;

import com.fennovel.education.modules.user.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void startWithoutLoginOpensLoginAndChecksAccount() {
		LoginActivity login = start();
		click(login, R.id.button_login);
		assertEquals("用户名不能为空", toast());
	}
}
