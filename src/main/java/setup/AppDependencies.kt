package setup

/**
 * The set of parts the app runtime is started with. AppGroupProvider creates it once per process and hands it to
 * the runtime through startup.DependencyProvider.
 */
class AppDependencies
