package com.tx.ibusiness.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.LayoutInflater;
import android.view.View;

/** The committed library R keeps its ids: aapt's packaged resources answer them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

	@Test
	public void committedIdsResolveInThePackagedResources() {
		View pager = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.pagerview, null);
		assertNotNull(pager.findViewById(R.id.flowlayout));
		assertNotNull(pager.findViewById(R.id.btn_click));
		assertEquals("lonfuford", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
