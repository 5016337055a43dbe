/*
 * Listener that TaskRegistry registers with the module, holding a reference back to that registry.
 */
package com.ralderia.module.sharedreview;

class TaskRegistryAdapter implements ShareReviewListener {

	final TaskRegistry registry;

	TaskRegistryAdapter(TaskRegistry registry) {
		this.registry = registry;
	}
}
