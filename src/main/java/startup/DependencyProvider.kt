package startup

import setup.AppDependencies

/** Hands the runtime the dependencies it was started with. */
class DependencyProvider(val dependencies: AppDependencies)
