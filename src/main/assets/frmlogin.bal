{"views": [
{"name": "pnlLoginBack", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 480, "height": 830, "color": "#FF1E2A3A"},
{"name": "imgLogo1", "type": "ImageView", "parent": "pnlLoginBack", "left": 90, "top": 40, "width": 300, "height": 150, "color": "#FF90A4AE"},
{"name": "lblTitle", "type": "Label", "parent": "pnlLoginBack", "left": 20, "top": 210, "width": 440, "height": 80, "text": "Autotest Timing", "textSize": 32, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"},
{"name": "btnLogin", "type": "Button", "parent": "pnlLoginBack", "left": 90, "top": 320, "width": 300, "height": 80, "text": "Login", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "btnLeaderboard", "type": "Button", "parent": "pnlLoginBack", "left": 90, "top": 420, "width": 300, "height": 80, "text": "Leaderboards", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "btnHelp", "type": "Button", "parent": "pnlLoginBack", "left": 90, "top": 520, "width": 300, "height": 80, "text": "Help", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "imgLogo2", "type": "ImageView", "parent": "pnlLoginBack", "left": 140, "top": 630, "width": 200, "height": 110, "color": "#FF90A4AE"},
{"name": "lblVersion", "type": "Label", "parent": "pnlLoginBack", "left": 20, "top": 760, "width": 440, "height": 50, "text": "Version: ", "textSize": 16, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"}
]}
