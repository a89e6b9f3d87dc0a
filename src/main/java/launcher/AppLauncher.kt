package launcher

import com.renratro.titan.launch.KDDILaunchable

typealias AppLauncher = LaunchHandler<KDDILaunchable>
